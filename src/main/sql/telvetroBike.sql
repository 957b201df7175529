-- Schema of the bundled database asset telvetroBike.db at database version 10.
-- The build turns this file into assets/telvetroBike.db. common.DbHandler copies that asset on
-- first run, and repository.UpdateDatabase then brings it from version 10 to 24, so the tables it
-- creates and the columns it adds are not here. Column names are the column enums of the repositories.

-- TaskRepo.TaskCol (code_qr, is_car_act, car_act_no, is_call and policy_startdate come from UpdateDatabase)
CREATE TABLE task (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    user_id TEXT,
    task_id TEXT,
    task_group TEXT,
    is_sync INTEGER,
    is_save INTEGER,
    signature_path TEXT,
    cancel_note TEXT,
    car_brand_id TEXT,
    car_brand_name TEXT,
    chassis_no TEXT,
    car_color_id TEXT,
    car_color_name TEXT,
    engine_no TEXT,
    mile_no TEXT,
    car_model_id TEXT,
    car_model_name TEXT,
    registration_no TEXT,
    registration_province_id TEXT,
    registration_province_name TEXT,
    car_type_id TEXT,
    car_type_name TEXT,
    car_year TEXT,
    driver_licence_no TEXT,
    driver_name TEXT,
    driver_sex TEXT,
    driver_tel_no TEXT,
    informer_name TEXT,
    informer_tel TEXT,
    note TEXT,
    schedule_date TEXT,
    schedule_date_time TEXT,
    schedule_time TEXT,
    schedule_latitude REAL,
    schedule_longitude REAL,
    schedule_place TEXT,
    task_action_id TEXT,
    task_action_name TEXT,
    task_progress_id TEXT,
    task_progress_name TEXT,
    task_type_id TEXT,
    task_type_name TEXT,
    reference_1 TEXT,
    reference_2 TEXT,
    is_approved INTEGER,
    reject_commnent TEXT,
    ref_tsoft TEXT,
    policy_no TEXT,
    policy_insurer_no TEXT,
    policy_insurer_name_th TEXT,
    policy_insurer_name_en TEXT,
    policy_claim_no TEXT,
    policy_driver1 TEXT,
    policy_driver2 TEXT,
    policy_enddate TEXT,
    policy_owner TEXT,
    policy_type TEXT,
    url_keyin_full_report TEXT,
    create_date TEXT,
    claim_accident_detail TEXT
);

-- TaskRepo.ClaimCol, one row per task_id (tp_deduct comes from UpdateDatabase)
CREATE TABLE claim (
    task_id TEXT,
    claim_accident_date TEXT,
    damage_insurer_car REAL,
    damage_thirdparty_car REAL,
    claim_request REAL,
    deduct REAL,
    excess REAL,
    is_deceased INTEGER,
    deceased_total INTEGER,
    is_wounded INTEGER,
    wounded_total INTEGER,
    is_same_inform INTEGER,
    not_inform_detail TEXT,
    location_accident_detail TEXT,
    result_case_id TEXT,
    result_case_name TEXT
);

-- TaskRepo.InspectionCol, one row per task_id
CREATE TABLE inspection (
    task_id TEXT,
    c_policy_no TEXT,
    c_policy_start_date TEXT,
    c_policy_end_date TEXT,
    v_policy_no TEXT,
    v_policy_start_date TEXT,
    v_policy_end_date TEXT,
    reference_1 TEXT,
    reference_2 TEXT,
    insurer_id TEXT,
    policy_person TEXT,
    policy_status TEXT,
    policy_type TEXT,
    policy_tel TEXT
);

-- TaskLogRepo.LogCol
CREATE TABLE task_log (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    task_id TEXT,
    latitude TEXT,
    longitude TEXT,
    create_date TEXT,
    task_process_id TEXT,
    task_process_name TEXT,
    is_sent INTEGER
);

-- TaskPictureRepo.TaskPictureCol: the local picture and the server's image fields
CREATE TABLE task_picture (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    task_id TEXT,
    path TEXT,
    is_edited INTEGER,
    car_party_id INTEGER,
    picture_id INTEGER,
    parent_id INTEGER,
    type_id TEXT,
    type_name TEXT,
    name TEXT,
    description TEXT,
    seq INTEGER,
    latitude REAL,
    longitude REAL,
    url TEXT,
    is_approved INTEGER,
    reject_comment TEXT,
    damage_level_code TEXT,
    picture_token TEXT
);

-- CarPartyRepo.CarPartyCol
CREATE TABLE car_party (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    task_id TEXT,
    registration_no TEXT,
    registration_province_id TEXT,
    registration_province_name TEXT,
    create_date TEXT,
    update_date TEXT
);

-- InsurerRepo.InsuredCol (sort, is_support, adviser_link, claim_form, evidence_document and
-- evidence_tel come from UpdateDatabase)
CREATE TABLE insurer (
    id TEXT,
    name_th TEXT,
    name_en TEXT,
    is_active INTEGER,
    is_contact INTEGER,
    is_ilertu INTEGER,
    is_isp INTEGER,
    is_k4k INTEGER,
    is_na INTEGER,
    phone TEXT,
    section TEXT,
    PRIMARY KEY (id)
);

-- ProvinceRepo.ProvinceCol (is_address and is_car_regis come from UpdateDatabase)
CREATE TABLE province (id TEXT, name TEXT, is_active INTEGER, acronym TEXT, sort INTEGER, PRIMARY KEY (id));

-- DamagePartsRepo.DamagePartsCol (type and category_type come from UpdateDatabase)
CREATE TABLE damage_part (id TEXT, name TEXT, is_active INTEGER, sort INTEGER, PRIMARY KEY (id));

CREATE TABLE car_brand (id TEXT, name TEXT, is_active INTEGER, sort INTEGER, PRIMARY KEY (id));

CREATE TABLE car_model (id TEXT, name TEXT, is_active INTEGER, sort INTEGER, brand_id TEXT, PRIMARY KEY (id));

CREATE TABLE car_type (id TEXT, name TEXT, is_active INTEGER, sort INTEGER, PRIMARY KEY (id));

CREATE TABLE cause_of_loss (id TEXT, name TEXT, is_active INTEGER, sort INTEGER, PRIMARY KEY (id));

CREATE TABLE damage_level (id TEXT, name TEXT, is_active INTEGER, sort INTEGER, PRIMARY KEY (id));

CREATE TABLE accessory_part (id TEXT, name TEXT, is_active INTEGER, sort INTEGER, PRIMARY KEY (id));

CREATE TABLE result_case (id TEXT, name TEXT, is_active INTEGER, sort INTEGER, PRIMARY KEY (id));
